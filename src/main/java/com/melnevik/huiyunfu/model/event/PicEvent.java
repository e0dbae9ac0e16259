/*
 * Event carrying image data as a single string. Its only constructor takes that value, so an
 * instance cannot be created without supplying it.
 */
package com.melnevik.huiyunfu.model.event;

import com.melnevik.huiyunfu.model.BaseModel;

public class PicEvent extends BaseModel {

    String imageData;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public PicEvent(String imageData) {
        this.imageData = imageData;
    }
}
