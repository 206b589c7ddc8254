/*
 * Keeps one shared draft of a question: title and content are stored through SPUtils in the
 * preference file SP_FILE under QUES_TITLE and QUES_COONTENT, while image URIs and chosen
 * QuesCategBean entries stay only in memory. newInstance must run first, because its Context
 * builds the SPUtils store that the title and content calls use, and clearAll wipes both the lists
 * and that store.
 */
package com.ralveria.yxengineer.bean.constant;

import android.content.Context;

import com.ralveria.yxengineer.bean.question.QuesCategBean;
import com.ralveria.yxengineer.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问问题
 */
public class AskQuestion {
    public static final String SP_FILE = "askQuestion.p";
    public static final String QUES_TITLE = "QUES_TITLE";
    public static final String QUES_COONTENT = "QUES_COONTENT";

    public List<String> imagesUri = new ArrayList<>(4);
    public List<QuesCategBean> quesCategories = new ArrayList<>();

    private Context mContent;
    private static   AskQuestion INSTANCE;
    private SPUtils spUtils;

    private AskQuestion() {
    }

    private AskQuestion(Context mContent) {
        this.mContent = mContent;
        spUtils = new SPUtils(mContent, SP_FILE);
    }

    /**
     * Only the first call creates the instance, so the Context passed then backs every later read
     * and write; contexts passed on later calls are ignored.
     */
    public static AskQuestion newInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AskQuestion.class) {
                INSTANCE = new AskQuestion(context);
            }
        }
        return INSTANCE;
    }

    public void putTitle(String title) {
        spUtils.setParam(QUES_TITLE, title);
    }

    public String getTitle() {
       return (String) spUtils.getParam(QUES_TITLE,"");
    }

    public void putContent(String content) {
        spUtils.setParam(QUES_COONTENT, content);
    }

    public String getContent() {
        return (String) spUtils.getParam(QUES_COONTENT,"");
    }

    public List<String> getImagesUri() {
        return imagesUri;
    }

    /**
     * Stores the caller's list itself rather than a copy, so clearAll later empties that same list
     * object; if null is set here, clearAll throws NullPointerException.
     */
    public void setImagesUri(List<String> imagesFilePath) {
        this.imagesUri = imagesFilePath;
    }

    public List<QuesCategBean> getQuesCategories() {
        return quesCategories;
    }

    public void setQuesCategories(List<QuesCategBean> quesCategories) {
        this.quesCategories = quesCategories;
    }

    /**
     * Empties both lists in place, then calls clear on the SPUtils store that holds the title and
     * content.
     */
    public void clearAll(){
         imagesUri.clear();
         quesCategories.clear();
         spUtils.clear();
    }
}
