/*
 * Holds the detail of one question as nested plain data: a resuCode string plus a DataBean that
 * pairs a QvDTOBean (title, detail, detailAdd, counts and a prodLineList) with one AvBestDTOBean
 * (answerCustName, content, like and unlike counts, and a CustHeadImgBean with two URL strings).
 * No method does more than get or set a field, so every value is only what a caller set; unset
 * object fields are null, and unset numbers and flags are zero or false.
 */
package com.ralveria.yxengineer.bean.question;

import java.util.List;

public class QuestDetailBean {

    private DataBean data;
    /**
     * resuCode is a String, so compare it with equals rather than ==.
     */
    private String resuCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResuCode() {
        return resuCode;
    }

    public void setResuCode(String resuCode) {
        this.resuCode = resuCode;
    }

    /**
     * Either part may be null when unset, so null-check getAvBestDTO and getQvDTO before reading
     * their fields.
     */
    public static class DataBean {

        private AvBestDTOBean avBestDTO;
        private QvDTOBean qvDTO;

        public AvBestDTOBean getAvBestDTO() {
            return avBestDTO;
        }

        public void setAvBestDTO(AvBestDTOBean avBestDTO) {
            this.avBestDTO = avBestDTO;
        }

        public QvDTOBean getQvDTO() {
            return qvDTO;
        }

        public void setQvDTO(QvDTOBean qvDTO) {
            this.qvDTO = qvDTO;
        }

        public static class AvBestDTOBean {

            private String answerCustName;
            private String bizNO;
            private String content;
            /**
             * currCustIsLike and currCustIsUnLike are independent booleans; nothing here stops
             * both being true, so code that sets one must clear the other itself.
             */
            private boolean currCustIsLike;
            private boolean currCustIsUnLike;
            private CustHeadImgBean custHeadImg;
            /**
             * Kept as a long whose unit is not fixed anywhere here; an unset value reads as 0.
             */
            private long gmtCreate;
            /**
             * Plain ints with no bounds: the setters accept negative values, and nothing ties
             * these counts to the two flags above.
             */
            private int likeCount;
            private int unlikeCount;

            public String getAnswerCustName() {
                return answerCustName;
            }

            public void setAnswerCustName(String answerCustName) {
                this.answerCustName = answerCustName;
            }

            public String getBizNO() {
                return bizNO;
            }

            public void setBizNO(String bizNO) {
                this.bizNO = bizNO;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isCurrCustIsLike() {
                return currCustIsLike;
            }

            public void setCurrCustIsLike(boolean currCustIsLike) {
                this.currCustIsLike = currCustIsLike;
            }

            public boolean isCurrCustIsUnLike() {
                return currCustIsUnLike;
            }

            public void setCurrCustIsUnLike(boolean currCustIsUnLike) {
                this.currCustIsUnLike = currCustIsUnLike;
            }

            public CustHeadImgBean getCustHeadImg() {
                return custHeadImg;
            }

            public void setCustHeadImg(CustHeadImgBean custHeadImg) {
                this.custHeadImg = custHeadImg;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(long gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public int getUnlikeCount() {
                return unlikeCount;
            }

            public void setUnlikeCount(int unlikeCount) {
                this.unlikeCount = unlikeCount;
            }

            /**
             * Same two-URL shape as TaskDetailBean.DataBean.FileStorListBean but a separate type,
             * so values move between them only field by field.
             */
            public static class CustHeadImgBean {

                private String fileUrl;
                private String imgUrl;

                public String getFileUrl() {
                    return fileUrl;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }
            }
        }

        /**
         * Its bizNO is a field apart from the one in AvBestDTOBean; nothing links the two.
         */
        public static class QvDTOBean {

            private int answeredCount;
            private String bizNO;
            private String detail;
            private String detailAdd;
            private long gmtCreate;
            /**
             * May be null; the getter returns the stored list itself, so changes a caller makes to
             * it show up in this bean.
             */
            private List<String> prodLineList;
            /**
             * answeredCount and scanCount are plain ints that default to 0, with no check on what
             * a setter receives.
             */
            private int scanCount;
            private String title;

            public int getAnsweredCount() {
                return answeredCount;
            }

            public void setAnsweredCount(int answeredCount) {
                this.answeredCount = answeredCount;
            }

            public String getBizNO() {
                return bizNO;
            }

            public void setBizNO(String bizNO) {
                this.bizNO = bizNO;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getDetailAdd() {
                return detailAdd;
            }

            public void setDetailAdd(String detailAdd) {
                this.detailAdd = detailAdd;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(long gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public int getScanCount() {
                return scanCount;
            }

            public void setScanCount(int scanCount) {
                this.scanCount = scanCount;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getProdLineList() {
                return prodLineList;
            }

            public void setProdLineList(List<String> prodLineList) {
                this.prodLineList = prodLineList;
            }
        }
    }
}
