/*
 * Holds the full detail of one task as nested plain data. The outer class carries resuCode,
 * resuDesc and a DataBean; the DataBean holds the task's strings and numbers, a
 * MediInstAddrLocaBean of five address strings, and two lists: equipImgFileStorList, whose items
 * each nest a PropBean of further fields, and fileStorList, whose items hold only fileUrl and
 * imgUrl. Methods only get and set fields, so nothing checks values, fills defaults or copies
 * lists; unset objects and lists are null and unset numbers are 0.
 */
package com.ralveria.yxengineer.bean.task;

import java.util.List;

public class TaskDetailBean {

    private DataBean data;
    /**
     * resuDesc sits beside resuCode as a second string; nothing here derives one from the other.
     */
    private String resuDesc;
    private String resuCode;

    public String getResuDesc() {
        return resuDesc;
    }

    public void setResuDesc(String resuDesc) {
        this.resuDesc = resuDesc;
    }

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
     * Its status and evaluateStatus are two separate strings with unchecked values, and the report
     * and scheme people each have their own name and mobile strings, so the two contacts never
     * share fields.
     */
    public static class DataBean {

        private String bizNO;
        private String brandName;
        /**
         * evaluateStatus is set on its own; changing status does not touch it.
         */
        private String evaluateStatus;
        /**
         * A long that reads as 0 when unset; TaskBean.DataBean names its long reportDate instead,
         * so code reading both beans must use each name.
         */
        private long faultReportDate;
        private String faultReportDesc;
        /**
         * mediInstAddrLat and mediInstAddrLng are strings, so a caller needing numbers must parse
         * them; a null or non-numeric value fails at that parse, not here.
         */
        private String mediInstAddrLat;
        private String mediInstAddrLng;
        /**
         * Two address forms coexist: this nested bean, with its own detail field, and the flat
         * mediInstAddrLocaDetail string below; neither setter updates the other, so they can
         * disagree.
         */
        private MediInstAddrLocaBean mediInstAddrLoca;
        private String mediInstAddrLocaDetail;
        private String mediInstName;
        private String modelNO;
        private String prodDefName;
        private String prodLineName;
        /**
         * reason is free text with no length or content check.
         */
        private String reason;
        /**
         * Mobile values are strings, so leading zeros or a plus sign are kept as given; no format
         * check happens here.
         */
        private String reportPersMobile;
        private String reportPersName;
        /**
         * schemeDesc, schemePersName and schemePersMobile form one group, apart from the
         * reportPers fields above; each is set on its own.
         */
        private String schemeDesc;
        private String schemePersMobile;
        private String schemePersName;
        private String status;
        /**
         * totalAmt is an int with no unit stated here; 0 is both its default and a value a caller
         * may really set, and setTotalAmt accepts negatives.
         */
        private int totalAmt;
        /**
         * The two lists hold different item types: equipImgFileStorList items carry a PropBean
         * besides their URLs, while fileStorList items carry only fileUrl and imgUrl.
         */
        private List<EquipImgFileStorListBean> equipImgFileStorList;
        private List<FileStorListBean>         fileStorList;

        public String getBizNO() {
            return bizNO;
        }

        public void setBizNO(String bizNO) {
            this.bizNO = bizNO;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getEvaluateStatus() {
            return evaluateStatus;
        }

        public void setEvaluateStatus(String evaluateStatus) {
            this.evaluateStatus = evaluateStatus;
        }

        public long getFaultReportDate() {
            return faultReportDate;
        }

        public void setFaultReportDate(long faultReportDate) {
            this.faultReportDate = faultReportDate;
        }

        public String getFaultReportDesc() {
            return faultReportDesc;
        }

        public void setFaultReportDesc(String faultReportDesc) {
            this.faultReportDesc = faultReportDesc;
        }

        public String getMediInstAddrLat() {
            return mediInstAddrLat;
        }

        public void setMediInstAddrLat(String mediInstAddrLat) {
            this.mediInstAddrLat = mediInstAddrLat;
        }

        public String getMediInstAddrLng() {
            return mediInstAddrLng;
        }

        public void setMediInstAddrLng(String mediInstAddrLng) {
            this.mediInstAddrLng = mediInstAddrLng;
        }

        public MediInstAddrLocaBean getMediInstAddrLoca() {
            return mediInstAddrLoca;
        }

        /**
         * Stores the given bean by reference, so later changes to that object show here.
         */
        public void setMediInstAddrLoca(MediInstAddrLocaBean mediInstAddrLoca) {
            this.mediInstAddrLoca = mediInstAddrLoca;
        }

        public String getMediInstAddrLocaDetail() {
            return mediInstAddrLocaDetail;
        }

        public void setMediInstAddrLocaDetail(String mediInstAddrLocaDetail) {
            this.mediInstAddrLocaDetail = mediInstAddrLocaDetail;
        }

        public String getMediInstName() {
            return mediInstName;
        }

        public void setMediInstName(String mediInstName) {
            this.mediInstName = mediInstName;
        }

        public String getModelNO() {
            return modelNO;
        }

        public void setModelNO(String modelNO) {
            this.modelNO = modelNO;
        }

        public String getProdDefName() {
            return prodDefName;
        }

        public void setProdDefName(String prodDefName) {
            this.prodDefName = prodDefName;
        }

        public String getProdLineName() {
            return prodLineName;
        }

        public void setProdLineName(String prodLineName) {
            this.prodLineName = prodLineName;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReportPersMobile() {
            return reportPersMobile;
        }

        public void setReportPersMobile(String reportPersMobile) {
            this.reportPersMobile = reportPersMobile;
        }

        public String getReportPersName() {
            return reportPersName;
        }

        public void setReportPersName(String reportPersName) {
            this.reportPersName = reportPersName;
        }

        public String getSchemeDesc() {
            return schemeDesc;
        }

        public void setSchemeDesc(String schemeDesc) {
            this.schemeDesc = schemeDesc;
        }

        public String getSchemePersMobile() {
            return schemePersMobile;
        }

        public void setSchemePersMobile(String schemePersMobile) {
            this.schemePersMobile = schemePersMobile;
        }

        public String getSchemePersName() {
            return schemePersName;
        }

        public void setSchemePersName(String schemePersName) {
            this.schemePersName = schemePersName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getTotalAmt() {
            return totalAmt;
        }

        public void setTotalAmt(int totalAmt) {
            this.totalAmt = totalAmt;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through the result change this
         * bean; it is null until set.
         */
        public List<EquipImgFileStorListBean> getEquipImgFileStorList() {
            return equipImgFileStorList;
        }

        public void setEquipImgFileStorList(List<EquipImgFileStorListBean> equipImgFileStorList) {
            this.equipImgFileStorList = equipImgFileStorList;
        }

        public List<FileStorListBean> getFileStorList() {
            return fileStorList;
        }

        public void setFileStorList(List<FileStorListBean> fileStorList) {
            this.fileStorList = fileStorList;
        }

        /**
         * Five strings: areaCode, cityCode, detail, distCode and provCode; as text, codes keep any
         * leading zeros, and nothing checks that they belong together.
         */
        public static class MediInstAddrLocaBean {

            private String areaCode;
            private String cityCode;
            private String detail;
            private String distCode;
            private String provCode;

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getDistCode() {
                return distCode;
            }

            public void setDistCode(String distCode) {
                this.distCode = distCode;
            }

            public String getProvCode() {
                return provCode;
            }

            public void setProvCode(String provCode) {
                this.provCode = provCode;
            }
        }

        /**
         * Each item pairs generOSSImgUrl and generOSSUrl with a PropBean and keeps a bizNO of its
         * own, apart from the one inside prop.
         */
        public static class EquipImgFileStorListBean {

            private String bizNO;
            private String generOSSImgUrl;
            private String generOSSUrl;
            private PropBean prop;

            public String getBizNO() {
                return bizNO;
            }

            public void setBizNO(String bizNO) {
                this.bizNO = bizNO;
            }

            public String getGenerOSSImgUrl() {
                return generOSSImgUrl;
            }

            public void setGenerOSSImgUrl(String generOSSImgUrl) {
                this.generOSSImgUrl = generOSSImgUrl;
            }

            public String getGenerOSSUrl() {
                return generOSSUrl;
            }

            public void setGenerOSSUrl(String generOSSUrl) {
                this.generOSSUrl = generOSSUrl;
            }

            /**
             * getProp may return null, so check it before reading ossKey or name.
             */
            public PropBean getProp() {
                return prop;
            }

            public void setProp(PropBean prop) {
                this.prop = prop;
            }

            /**
             * A flat set of strings plus two longs; bizNO and extBizNO are separate strings here,
             * and neither is checked against the enclosing item's bizNO.
             */
            public static class PropBean {

                private String bizNO;
                private String creater;
                private String extBizNO;
                /**
                 * gmtCreate and gmtModified are longs that read as 0 when unset; nothing orders
                 * them, so gmtModified can be set below gmtCreate.
                 */
                private long gmtCreate;
                private long gmtModified;
                private String modifier;
                private String name;
                private String ossKey;
                private String secene;

                public String getBizNO() {
                    return bizNO;
                }

                public void setBizNO(String bizNO) {
                    this.bizNO = bizNO;
                }

                public String getCreater() {
                    return creater;
                }

                public void setCreater(String creater) {
                    this.creater = creater;
                }

                public String getExtBizNO() {
                    return extBizNO;
                }

                public void setExtBizNO(String extBizNO) {
                    this.extBizNO = extBizNO;
                }

                public long getGmtCreate() {
                    return gmtCreate;
                }

                public void setGmtCreate(long gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public long getGmtModified() {
                    return gmtModified;
                }

                public void setGmtModified(long gmtModified) {
                    this.gmtModified = gmtModified;
                }

                public String getModifier() {
                    return modifier;
                }

                public void setModifier(String modifier) {
                    this.modifier = modifier;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getOssKey() {
                    return ossKey;
                }

                public void setOssKey(String ossKey) {
                    this.ossKey = ossKey;
                }

                public String getSecene() {
                    return secene;
                }

                public void setSecene(String secene) {
                    this.secene = secene;
                }
            }
        }

        /**
         * Holds only fileUrl and imgUrl, the same two strings as QuestDetailBean's
         * CustHeadImgBean, but as its own type.
         */
        public static class FileStorListBean {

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
}
