/*
 * Holds the engineer ranking as a bare list under data, with one entry per engineer and no result
 * code.
 */
package com.ralveria.yxengineer.bean.task;

import java.util.List;

/**
 * 工程师排行榜bean
 */
public class EngineerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area;
        private String img;
        private List<String> line;
        /**
         * money is held as text, while num and rank are ints.
         */
        private String money;
        private String name;
        private int num;
        private int rank;

        public String getArea() {
            return area;
        }

        public String getImg() {
            return img;
        }

        public List<String> getLine() {
            return line;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getRank() {
            return rank;
        }
    }
}
