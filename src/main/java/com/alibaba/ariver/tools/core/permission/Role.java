package com.alibaba.ariver.tools.core.permission;

/**
 * Who debugs: an inner user may use every tool, third-party users only the network ones.
 */
public enum Role {
    INNER_USER,
    THIRD_PART_USER,
    THIRD_PART_KEY_USER
}
