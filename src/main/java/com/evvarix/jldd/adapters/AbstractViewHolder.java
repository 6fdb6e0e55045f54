package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.View;

import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.NewNewADBeanData;
import com.evvarix.jldd.beans.NewsADInfo;

import java.util.List;

/**
 * 抽象类型Holder,需要被继承
 * 
 */
public abstract class AbstractViewHolder<T> {
    protected Context mContext;
    protected View mRootView;

    /**
     * Java runs this constructor before the subclass's field initializers and constructor body. So
     * getLayouId and loadBaseData must not depend on subclass fields set there.
     */
    public AbstractViewHolder(Context ctx){
        this.mContext = ctx;
        // With a null parent, the layout_* attributes on the layout's root are not applied.
        mRootView = View.inflate(mContext, getLayouId(), null);
        loadBaseData(mRootView);
        // The tag lets a recycled root view give back its holder.
        mRootView.setTag(this);
    }
    /**
     * 基本数据加载
     * @param rootView
     */
    protected abstract void loadBaseData(View rootView);
    
    /**
     * 获取布局资源
     * @return
     */
	protected abstract int getLayouId();
    
    /**
     * 匹配不同的数据.
     * @param t
     * @param action
     */
    public abstract void loadData(T t, int action);
    
    /**
     * 匹配资讯中的广告数据
     * @param t
     */
    public abstract void setADBase(NewsADInfo t);
    /**
     * 匹配资讯中的广告数据
     * @param t
     */
    public abstract void setADBase1(NewNewADBeanData t);
    
    /**
     * 匹配资讯中的评论数据
     * @param t
     */
    public abstract void setCommentsBean(List<CommentsBean> t);

    /** 旧版资讯的广告数据; holders of the older detail override it. */
    public void setADBase(com.evvarix.jldd.beans.ADDataBeans t) {
    }
    
    /**
     * 从当前视图中寻找子视图.
     * @param id
     * @return
     */
    public final View findViewById(int id){
    	return mRootView.findViewById(id);
    }
    
    /**
     * 获取根视图
     * @return
     */
    public final View getView(){
        return mRootView;
    }
}
