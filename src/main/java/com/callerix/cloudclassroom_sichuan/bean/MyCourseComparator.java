/*
 * Orders TCourse items by ascending sort value; equal values compare as 0, so a stable sort keeps
 * their input order.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.Comparator;

public class MyCourseComparator implements Comparator<TCourse> {

    @Override
    public int compare(TCourse s1, TCourse s2) {
        if (s1.getSort() > s2.getSort()) {
            return 1;
        }else if(s1.getSort() < s2.getSort()){
            return -1;
        }else{
            return 0;
        }
    }
}
