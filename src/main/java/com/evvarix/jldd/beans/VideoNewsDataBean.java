/*
 * Holds a special_name string and a list of VideoNewsListBean items, and renders both in toString.
 */
package com.evvarix.jldd.beans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoNewsDataBean {

    private List<VideoNewsListBean> video_list;
    private String special_name;

    public List<VideoNewsListBean> getVideo_list() {
        return video_list;
    }

    /**
     * Takes a single item and stores it as a new mutable one-element ArrayList, so each call
     * replaces the list rather than appending to it. Passing null leaves the list null, not empty.
     */
    public void setVideo_list(VideoNewsListBean video_list) {
        this.video_list = video_list == null ? null : new ArrayList<>(Collections.singletonList(video_list));
    }

    public String getSpecial_name() {
        return special_name;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    @Override
    public String toString() {
        return "VideoNewsDataBean{" +
                "video_list='" + video_list + '\'' +
                ", special_name='" + special_name + '\'' +
                '}';
    }
}
