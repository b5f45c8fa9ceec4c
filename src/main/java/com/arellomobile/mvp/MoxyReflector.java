/*
 * Maps presenter classes, view classes and strategy classes to objects built once when the class
 * loads, and answers lookups by class. The static block fills all three HashMaps, and nothing here
 * writes to them afterwards. Each lookup returns null for a class that was not registered. Binders
 * and strategies are handed out as the same shared instances every time, while getViewState asks
 * the presenter's provider for its view state on each call.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.norrobex.mvp.presenter.DebugPresenter;
import com.norrobex.mvp.presenter.DebugPresenter$$ViewStateProvider;
import com.norrobex.mvp.presenter.OpeningPresenter;
import com.norrobex.mvp.presenter.OpeningPresenter$$ViewStateProvider;
import com.norrobex.mvp.presenter.RegisterPresenter;
import com.norrobex.mvp.presenter.RegisterPresenter$$ViewStateProvider;
import com.norrobex.mvp.presenter.ScanPresenter;
import com.norrobex.mvp.presenter.ScanPresenter$$ViewStateProvider;
import com.norrobex.mvp.presenter.SitePresenter;
import com.norrobex.mvp.presenter.SitePresenter$$ViewStateProvider;
import com.norrobex.ui.activity.OpeningActivity;
import com.norrobex.ui.activity.OpeningActivity$$PresentersBinder;
import com.norrobex.ui.activity.RegisterActivity;
import com.norrobex.ui.activity.RegisterActivity$$PresentersBinder;
import com.norrobex.ui.activity.ScanActivity;
import com.norrobex.ui.activity.ScanActivity$$PresentersBinder;
import com.norrobex.ui.dialog.DebugScreenDialog;
import com.norrobex.ui.dialog.DebugScreenDialog$$PresentersBinder;
import com.norrobex.ui.dialog.SiteDialog;
import com.norrobex.ui.dialog.SiteDialog$$PresentersBinder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moxy's lookup tables: the view-state provider of each presenter, the presenter binders of each
 * view class and one instance of each strategy the view states use.
 */
public final class MoxyReflector {

	/**
	 * Presenter class to its view-state provider; values are stored as Object and cast when read
	 * in getViewState.
	 */
	private static Map<Class<?>, Object> sViewStateProviders;
	/**
	 * View class to its list of presenter binders; every list put here holds exactly one binder.
	 */
	private static Map<Class<?>, List<Object>> sPresenterBinders;
	/**
	 * Strategy class to one instance, so every lookup of the same strategy class returns the same
	 * object.
	 */
	private static Map<Class<?>, Object> sStrategies;

	static {
		sViewStateProviders = new HashMap<>();
		sViewStateProviders.put(DebugPresenter.class, new DebugPresenter$$ViewStateProvider());
		sViewStateProviders.put(OpeningPresenter.class, new OpeningPresenter$$ViewStateProvider());
		sViewStateProviders.put(RegisterPresenter.class, new RegisterPresenter$$ViewStateProvider());
		sViewStateProviders.put(ScanPresenter.class, new ScanPresenter$$ViewStateProvider());
		sViewStateProviders.put(SitePresenter.class, new SitePresenter$$ViewStateProvider());

		sPresenterBinders = new HashMap<>();
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove binders without
		// an UnsupportedOperationException.
		sPresenterBinders.put(OpeningActivity.class, Arrays.<Object>asList(new OpeningActivity$$PresentersBinder()));
		sPresenterBinders.put(RegisterActivity.class, Arrays.<Object>asList(new RegisterActivity$$PresentersBinder()));
		sPresenterBinders.put(ScanActivity.class, Arrays.<Object>asList(new ScanActivity$$PresentersBinder()));
		sPresenterBinders.put(DebugScreenDialog.class, Arrays.<Object>asList(new DebugScreenDialog$$PresentersBinder()));
		sPresenterBinders.put(SiteDialog.class, Arrays.<Object>asList(new SiteDialog$$PresentersBinder()));

		sStrategies = new HashMap<>();
		sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
		sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
		sStrategies.put(SingleStateStrategy.class, new SingleStateStrategy());
		sStrategies.put(SkipStrategy.class, new SkipStrategy());
	}

	/**
	 * Returns null for a presenter with no registered provider; otherwise whatever the provider
	 * builds. For RegisterPresenter that is a new RegisterView$$State on every call.
	 */
	public static Object getViewState(Class<?> presenterClass) {
		// The cast assumes every value in this map is a ViewStateProvider.
		ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
		if (viewStateProvider == null) {
			return null;
		}

		return viewStateProvider.getViewState();
	}

	/**
	 * Returns the shared list itself, or null for a view class that is not listed above.
	 */
	public static List<Object> getPresenterBinders(Class<?> delegated) {
		return sPresenterBinders.get(delegated);
	}

	/**
	 * Returns null for any strategy class other than the four registered above.
	 */
	public static Object getStrategy(Class<?> strategyClass) {
		return sStrategies.get(strategyClass);
	}
}
