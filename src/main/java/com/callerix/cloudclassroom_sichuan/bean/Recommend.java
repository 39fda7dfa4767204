/*
 * Holds one recommendations response with getter and setter pairs. It carries a status code, lists
 * of big and small recommended courses, one teacher recommendation and a list of categories.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

public class Recommend {
    /**
     * 推荐课程
     */
    private int status;

    private List<RecommendBig> recommend_big;  //推荐大课

    private List<RecommendSmall> recommend_small; //推荐微课

    /**
     * Unlike the other recommendation fields, this is a single object, not a list, and it stays
     * null until set.
     */
    private RecommendTeacher recommend_teacher;  //推荐公司教师

    /**
     * The categories sit beside the course lists; nothing in this class links categories to
     * courses.
     */
    private List<Recommend_Category> category;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RecommendBig> getRecommend_big() {
        return recommend_big;
    }

    public void setRecommend_big(List<RecommendBig> recommend_big) {
        this.recommend_big = recommend_big;
    }

    public List<RecommendSmall> getRecommend_small() {
        return recommend_small;
    }

    public void setRecommend_small(List<RecommendSmall> recommend_small) {
        this.recommend_small = recommend_small;
    }

    public RecommendTeacher getRecommend_teacher() {
        return recommend_teacher;
    }

    public void setRecommend_teacher(RecommendTeacher recommend_teacher) {
        this.recommend_teacher = recommend_teacher;
    }

    public List<Recommend_Category> getCategory() {
        return category;
    }

    public void setCategory(List<Recommend_Category> category) {
        this.category = category;
    }
}
