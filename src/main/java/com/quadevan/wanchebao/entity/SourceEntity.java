/*
 * Describes a customer source by id and name, with a list of child SourceEntity objects, so
 * sources nest as a tree; children is null when unset.
 */
package com.quadevan.wanchebao.entity;

import java.util.List;

/**
 * 客户来源: a source and its sub-sources (children)
 */
public class SourceEntity {

    private String id;
    private String name;
    private List<SourceEntity> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SourceEntity> getChildren() {
        return children;
    }
}
