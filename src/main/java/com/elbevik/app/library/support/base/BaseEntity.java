package com.elbevik.app.library.support.base;

import java.io.Serializable;

/**
 * 数据模型基类（可序列化，便于放进 Intent）
 */
public class BaseEntity implements Serializable {
}
