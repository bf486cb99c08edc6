package com.quadevan.wanchebao.entity;

/**
 * 车型版本
 */
public class CarverstionEntity {
}
