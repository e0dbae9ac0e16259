/*
 * Marker event with no fields of its own beyond the STATUS and MSG it inherits from BaseModel.
 */
package com.melnevik.huiyunfu.model.event;

import com.melnevik.huiyunfu.model.BaseModel;

public class UploadResultEvent extends BaseModel {

}
