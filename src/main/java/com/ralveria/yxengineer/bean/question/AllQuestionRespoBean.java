/*
 * Holds the all-questions list response in the same shape as the article list: a result code, then
 * data, then a pdate list of entries.
 */
package com.ralveria.yxengineer.bean.question;

import java.util.List;

/**
 * 全部问题列表bean
 */
public class AllQuestionRespoBean {

    private DataBean data;
    private String resuCode;

    public DataBean getData() {
        return data;
    }

    public String getResuCode() {
        return resuCode;
    }

    public static class DataBean {

        private List<PdateBean> pdate;

        public List<PdateBean> getPdate() {
            return pdate;
        }

        /**
         * One question: bizNO, title, product lines, scan count, answered count and gmtCreate;
         * unlike an article entry, it has no intro and no like count.
         */
        public static class PdateBean {

            /**
             * The field here is answeredCount, whereas the article entry uses answerCount.
             */
            private int answeredCount;
            private String bizNO;
            private long gmtCreate;
            private List<String> prodLineList;
            private int scanCount;
            private String title;

            public int getAnsweredCount() {
                return answeredCount;
            }

            public String getBizNO() {
                return bizNO;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public List<String> getProdLineList() {
                return prodLineList;
            }

            public int getScanCount() {
                return scanCount;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
