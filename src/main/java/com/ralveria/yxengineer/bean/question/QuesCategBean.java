/*
 * A fixed category name paired with a selected flag that can be changed after construction; the
 * flag's getter is named getSelected rather than isSelected.
 */
package com.ralveria.yxengineer.bean.question;

/**
 * 提问时可选的产品线及其是否选中
 */
public class QuesCategBean {

    private boolean selected;
    private String category;

    public QuesCategBean(boolean selected, String category) {
        this.selected = selected;
        this.category = category;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCategory() {
        return category;
    }
}
