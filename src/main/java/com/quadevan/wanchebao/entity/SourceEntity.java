package com.quadevan.wanchebao.entity;

/**
 * 客户来源
 */
public class SourceEntity {
}
