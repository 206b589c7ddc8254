/*
 * Holds the answers to one question: a result code and a data object whose pdate list has one
 * entry per answer. Each entry carries the author's name, the answer text, the avatar and the vote
 * counts.
 */
package com.ralveria.yxengineer.bean.question;

import java.util.List;

/**
 * 问答详情的回答列表bean
 */
public class QuesAnswerBean {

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

        public static class PdateBean {

            private String answerCustName;
            private String bizNO;
            private String content;
            /**
             * The avatar is a nested object that holds only imgUrl, so reading it takes
             * getCustHeadImg().getImgUrl().
             */
            private CustHeadImgBean custHeadImg;
            private long gmtCreate;
            /**
             * Likes and unlikes are kept as two separate counts.
             */
            private int likeCount;
            private int unlikeCount;

            public String getAnswerCustName() {
                return answerCustName;
            }

            public String getBizNO() {
                return bizNO;
            }

            public String getContent() {
                return content;
            }

            public CustHeadImgBean getCustHeadImg() {
                return custHeadImg;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public int getUnlikeCount() {
                return unlikeCount;
            }

            public static class CustHeadImgBean {

                private String imgUrl;

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }
    }
}
