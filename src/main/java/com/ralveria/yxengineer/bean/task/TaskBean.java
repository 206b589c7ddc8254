/*
 * Holds a list of tasks: a resuCode string and a List of DataBean rows, each row a flat set of
 * strings plus one int and one long. Methods only get and set fields, so the data list and any
 * string field stay null until set, and the getter hands out the stored list itself rather than a
 * copy.
 */
package com.ralveria.yxengineer.bean.task;

import java.util.List;

/**
 * 任务列表的bean
 */
public class TaskBean {

    private String resuCode;
    /**
     * Null until setData runs; a null list and an empty list are different states to a caller that
     * iterates it.
     */
    private List<DataBean> data;

    public String getResuCode() {
        return resuCode;
    }

    public void setResuCode(String resuCode) {
        this.resuCode = resuCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of the list; bizNO and faultReportNO are two separate strings, and names such as
     * brandName, mediInstName and prodLineName are plain text with no nested beans.
     */
    public static class DataBean {

        private String bizNO;
        private String brandName;
        private String depaName;
        private String equipNO;
        private String faultReportNO;
        private String mediInstName;
        private String modelNO;
        /**
         * An int that defaults to 0 when never set, so 0 cannot be told apart from a missing
         * value.
         */
        private int observeRestDay;
        private String persRoleName;
        private String prodDefName;
        private String prodLineName;
        /**
         * A long, like the gmtCreate fields of the question beans; an unset value reads as 0.
         */
        private long reportDate;
        /**
         * A free string; no values are checked or listed here, so callers compare it with equals
         * against the values they expect.
         */
        private String status;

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

        public String getDepaName() {
            return depaName;
        }

        public void setDepaName(String depaName) {
            this.depaName = depaName;
        }

        public String getEquipNO() {
            return equipNO;
        }

        public void setEquipNO(String equipNO) {
            this.equipNO = equipNO;
        }

        public String getFaultReportNO() {
            return faultReportNO;
        }

        public void setFaultReportNO(String faultReportNO) {
            this.faultReportNO = faultReportNO;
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

        public int getObserveRestDay() {
            return observeRestDay;
        }

        public void setObserveRestDay(int observeRestDay) {
            this.observeRestDay = observeRestDay;
        }

        public String getPersRoleName() {
            return persRoleName;
        }

        public void setPersRoleName(String persRoleName) {
            this.persRoleName = persRoleName;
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

        public long getReportDate() {
            return reportDate;
        }

        public void setReportDate(long reportDate) {
            this.reportDate = reportDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
