/*
 * Base for ListView adapters. It keeps an owned list of items that setDataSource replaces
 * wholesale and then refreshes the view.
 */
package com.calnenix.android.storesecretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAbsAdapter<T> extends BaseAdapter
{
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Never reassigned, so the null check in getCount never triggers in this class. setDataSource
     * copies into this list rather than keeping the caller's list.
     */
    protected ArrayList<T> mDataSource = new ArrayList<T>();

    public BaseAbsAdapter(Context context)
    {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public T getItem(int position)
    {
        // A position past the end returns null instead of throwing. A negative position is not
        // guarded.
        return mDataSource.size() <= position ? null : mDataSource.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * @MethodName getDataSource
     * @MethodDescription 获取数据源
     */
    public List<T> getDataSource()
    {
        return mDataSource;
    }

    /**
     * @MethodName setDataSource
     * @MethodDescription 设置数据源
     * @MethodParam datas
     */
    public void setDataSource(List<T> datas)
    {
        // Clear, copy, then notify. A null list leaves the adapter empty and still refreshes the
        // view.
        mDataSource.clear();
        if (datas != null)
        {
            mDataSource.addAll(datas);
        }
        BaseAbsAdapter.this.notifyDataSetChanged();
    }
}
