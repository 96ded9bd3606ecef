/*
 * Activity that receives WeChat SDK callbacks, passes each request or response to every registered
 * IWXAPIEventHandler, then finishes. onResume hands the launching intent to the shared API from
 * WxApiHolder, which calls onReq or onResp on this activity. Handlers sit in a static list shared
 * by all instances and stay registered until removed.
 */
package com.alvotia.sgppl.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import lib.app.core.wechat.WxApiHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description：微信交互
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

	public static List<IWXAPIEventHandler> handlers = new ArrayList<>();

	/**
	 * Duplicates by equals are ignored, and the method always returns true.
	 */
	public static boolean add(IWXAPIEventHandler handler)
	{
		if(!handlers.contains(handler))
		{
			handlers.add(handler);
		}
		return true;
	}

	public static boolean remove(IWXAPIEventHandler handler)
	{
		return handlers.remove(handler);
	}

	public static boolean removeAll()
	{
		handlers.clear();
		return true;
	}

	@Override
	public void onReq(BaseReq baseReq)
	{
		// Iterates over a copy, so handlers may register or remove themselves during the callback.
		// Null entries are removed from the real list instead of being called.
		for (IWXAPIEventHandler handler : new ArrayList<>(handlers))
		{
			if(null == handler)
			{
				handlers.remove(handler);
			}
			else
			{
				handler.onReq(baseReq);
			}
		}
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp)
	{
		for (IWXAPIEventHandler handler : new ArrayList<>(handlers))
		{
			if(null == handler)
			{
				handlers.remove(handler);
			}
			else
			{
				handler.onResp(baseResp);
			}
		}
		finish();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		WxApiHolder.getInstance().getApi().handleIntent(getIntent(), this);
	}
}
