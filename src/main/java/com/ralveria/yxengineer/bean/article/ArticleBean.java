/*
 * Holds the article list response: a result code beside a data object whose pdate list has one
 * entry per article.
 */
package com.ralveria.yxengineer.bean.article;

import java.util.List;

/**
 * 咨询专业的文章列表bean
 */
public class ArticleBean {

    private DataBean data;
    /**
     * The request's result code, kept as text.
     */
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
         * One article: its bizNO, title, intro, answer, like and scan counts, product lines, and
         * gmtCreate held as a long.
         */
        public static class PdateBean {

            private int answerCount;
            private String bizNO;
            private long gmtCreate;
            private String intro;
            private int likeCount;
            /**
             * Product line names attached to the article, as plain strings.
             */
            private List<String> prodLineList;
            private int scanCount;
            private String title;

            public int getAnswerCount() {
                return answerCount;
            }

            public String getBizNO() {
                return bizNO;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public String getIntro() {
                return intro;
            }

            public int getLikeCount() {
                return likeCount;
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
