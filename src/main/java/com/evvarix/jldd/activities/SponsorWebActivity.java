package com.evvarix.jldd.activities;

/**
 * 赞助商网页 (抽奖规则页的赞助商): the same page as ServiceWebActivity, Bundle "data" {titleName, url}.
 */
public class SponsorWebActivity extends ServiceWebActivity {
}
