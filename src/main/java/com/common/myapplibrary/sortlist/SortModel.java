/*
 * One row of a pinyin-sorted list. PinyinComparator orders rows by sortLetters, and obj carries
 * any caller payload.
 */
package com.common.myapplibrary.sortlist;

/**
 * 描述:按拼音排序列表中的一项
 */
public class SortModel {

    private String icon;
    private String name;
    private String pingyin;
    private String sortLetters;
    private Object obj;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
