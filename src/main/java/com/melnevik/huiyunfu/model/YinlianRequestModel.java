/*
 * Empty class with no members. Unlike the other models here, it does not extend BaseModel.
 */
package com.melnevik.huiyunfu.model;

public class YinlianRequestModel {

}
