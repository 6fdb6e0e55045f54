package com.evvarix.jldd.activities;

import com.evvarix.jldd.adapters.NewNewsContentAdapter;

import java.util.List;

/**
 * 新闻正文 大图显示: the pager of ImageADWebViewShowActivity (Bundle "data" {ImageUrl, tag}, save on
 * long press) over the images of the article body, NewNewsContentAdapter.imageUrlList.
 */
public class ImageWebViewShowActivity extends ImageADWebViewShowActivity {

    @Override
    protected List<String> imageUrlList() {
        return NewNewsContentAdapter.imageUrlList;
    }
}
