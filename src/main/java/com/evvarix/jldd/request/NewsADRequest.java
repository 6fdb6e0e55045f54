/*
 * Turns JSON response strings into bean objects with Gson, one static method per response type,
 * each building its own Gson so no state is shared between calls. Each method keeps a parsed
 * result only when its status code equals ConstantResultState.FINISH and its data is non-null, and
 * returns null otherwise. The three ad parsers also store the raw JSON through
 * SharedPreTools.writeAD with an isSave flag of true. The two news detail parsers also accept a
 * NOPUBLISHED code, and they catch any exception and return null.
 */
package com.evvarix.jldd.request;

import com.google.gson.Gson;
import com.evvarix.jldd.beans.ADBeans;
import com.evvarix.jldd.beans.NewADBean;
import com.evvarix.jldd.beans.NewsAboutInfoBeans;
import com.evvarix.jldd.beans.NewsDetail;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.beans.StartADBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.utils.SharedPreTools;

public class NewsADRequest {

    public static ADBeans AdJsonAnalytic(String result) {
        ADBeans mADBeans = new ADBeans();
        Gson gson = new Gson();
        // Gson returns null for null or empty input, which the null check below turns into a null
        // result. Malformed JSON throws here, and this method does not catch it.
        mADBeans = gson.fromJson(result, ADBeans.class);
        if (mADBeans != null && mADBeans.getConclusion() == ConstantResultState.FINISH) {
            if (mADBeans != null) {
                if (mADBeans.getData() != null) {
                    // The raw string is cached only after both checks pass, so in this method a
                    // failed or empty response never overwrites the stored ad.
                    SharedPreTools.writeAD("newsAd",
                            "isSave", true,
                            "adInfo", result);
                } else {
                    mADBeans = null;
                }
            }
        } else {
            mADBeans = null;
        }
        return mADBeans;
    }

    public static NewADBean NewAdJsonAnalytic(String result) {
        NewADBean mADBeans = new NewADBean();
        Gson gson = new Gson();
        mADBeans = gson.fromJson(result, NewADBean.class);
        // This follows the same steps as AdJsonAnalytic but reads the code from getStatus. It
        // caches under the same newsAd key, so whichever of the two parsers last succeeds sets the
        // stored JSON.
        if (mADBeans != null && mADBeans.getStatus() == ConstantResultState.FINISH) {
            if (mADBeans != null) {
                if (mADBeans.getData() != null) {
                    SharedPreTools.writeAD("newsAd",
                            "isSave", true,
                            "adInfo", result);
                } else {
                    mADBeans = null;
                }
            }
        } else {
            mADBeans = null;
        }
        return mADBeans;
    }

    /**
     * Caches the start-screen ad under "startAd", apart from the news ad that the two parsers
     * above keep under "newsAd".
     */
    public static StartADBeans SocketAdJsonAnalytic(String result) {
        StartADBeans mADBeans = new StartADBeans();
        Gson gson = new Gson();
        mADBeans = gson.fromJson(result, StartADBeans.class);
        if (mADBeans != null && mADBeans.getConclusion() == ConstantResultState.FINISH) {
            if (mADBeans != null) {
                if (mADBeans.getData() != null) {
                    SharedPreTools.writeAD("startAd",
                            "isSave", true,
                            "adInfo", result);
                } else {
                    mADBeans = null;
                }
            }
        } else {
            mADBeans = null;
        }
        return mADBeans;
    }

    /**
     * 相关资讯内容解析
     *
     * @param message 相关资讯内容
     */
    public static NewsAboutInfoBeans JsonResolvingAbooutNews(String message) {
        NewsAboutInfoBeans mNewsAboutInfo = null;
        Gson gson = new Gson();
        mNewsAboutInfo = gson.fromJson(message, NewsAboutInfoBeans.class);
        // Nothing is cached here. Only the FINISH and non-null data filter applies.
        if (mNewsAboutInfo != null && mNewsAboutInfo.getConclusion() == ConstantResultState.FINISH) {
            if (mNewsAboutInfo != null) {
                if (mNewsAboutInfo.getData() != null) {
                } else {
                    mNewsAboutInfo = null;
                }
            }
        } else {
            mNewsAboutInfo = null;
        }
        return mNewsAboutInfo;
    }

    /**
     * 新闻详情解析
     *
     * @param message 新闻详情
     */
    public static NewsTextBean JsonResolvingNewsText(String message) {
        Gson gson;
        try {
            NewsTextBean mNewsText;
            gson = new Gson();
            mNewsText = gson.fromJson(message, NewsTextBean.class);
            // getConclusion is called before any null check, so null or empty input raises a
            // NullPointerException, which the catch below turns into null.
            if (mNewsText.getConclusion() == ConstantResultState.FINISH) {
                if (mNewsText != null) {
                    if (mNewsText.getData() != null) {
                    } else {
                        return null;
                    }
                }
            } else if (mNewsText.getConclusion() == ConstantResultState.NOPUBLISHED) {

            } else {
                return null;
            }
            // This is reached for FINISH with data, or for NOPUBLISHED. A NOPUBLISHED result comes
            // back even when its data is null, so callers must check the code before reading data.
            return mNewsText;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * 新版新闻详情解析
     *
     * @param message 新闻详情
     */
    public static NewsDetail JsonResolvingNewsBody(String message) {
        Gson gson;
        try {
            NewsDetail mNewsText;
            gson = new Gson();
            mNewsText = gson.fromJson(message, NewsDetail.class);
            // This has the same filtering as JsonResolvingNewsText but reads the code from
            // getStatus on NewsDetail.
            if (mNewsText.getStatus() == ConstantResultState.FINISH) {
                if (mNewsText != null) {
                    if (mNewsText.getData() != null) {
                    } else {
                        return null;
                    }
                }
            } else if (mNewsText.getStatus() == ConstantResultState.NOPUBLISHED) {

            } else {
                return null;
            }
            return mNewsText;
        } catch (Exception ex) {
            return null;
        }
    }

}
