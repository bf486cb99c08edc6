/*
 * Wraps a single system code string, codeValue, readable through one getter.
 */
package com.quadevan.wanchebao.entity;

/**
 * 系统码
 */
public class SyscodeEntity {

    private String codeValue;

    public String getCodeValue() {
        return codeValue;
    }
}
