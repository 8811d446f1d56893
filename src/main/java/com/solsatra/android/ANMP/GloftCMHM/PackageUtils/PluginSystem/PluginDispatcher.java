package com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PluginDispatcher
{
	/** The list of loaded plugins. */
	private ArrayList<PluginCallbacks>	plugins		= null;
	/** The list of loaded plugin names. */
	private ArrayList<String>			pluginNames	= null;

	/** Constructs a new PluginDispatcher. */
	public PluginDispatcher()
	{
		// plugins is always null in a new instance, so this branch always runs and the log line is
		// never reached.
		if (plugins == null)
		{
			plugins = new ArrayList<PluginCallbacks>();
			pluginNames = new ArrayList<String>();
		}
		else
		{
			Log.e("ACP_LOGGER", "Error: Trying to load multiple dispatchers");
		}
	}
	
	/** Walks the loaded plugin names; performs no checks. */
	private void validatePluginNames() {
		for (int i = 0; i < pluginNames.size(); i++) {
		}
	}

	/** Loads the given list of plugins. */
	private void loadPlugins(Activity activity, ViewGroup viewHolder, String[] list)
	{
		int i;
		for (i = 0; i < list.length; i++)
		{
			String name = list[i];
			Class pluginClass = null;
			try
			{
				// If this lookup fails, the system class loader is tried next. A class found by
				// neither is skipped.
				pluginClass = Class.forName(name);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			if (pluginClass == null)
			{
				try
				{
					pluginClass = ClassLoader.getSystemClassLoader().loadClass(name);
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
					continue;
				}
			}

			Object plugin = null;
			try
			{
				// The plugin needs a public no-argument constructor. A class that fails to
				// construct, or does not implement PluginCallbacks, is silently skipped.
				plugin = pluginClass.newInstance();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				continue;
			}

			if (plugin instanceof PluginCallbacks)
			{
				PluginCallbacks currPlugin = (PluginCallbacks) plugin;
				// A second instance of an already registered class is not added, but its
				// onPluginStart still runs.
				registerPlugin(currPlugin);
				currPlugin.onPluginStart(activity, viewHolder);
			}
		}
	}
	
	/** Loads the list of plugins. */
	public void initialize(Activity activity, ViewGroup viewHolder) {
		// Internal plugins come first, which fixes the order in which every dispatch visits the
		// plugins.
		loadPlugins(activity, viewHolder, PluginListInternal.pluginClassNames);
		loadPlugins(activity, viewHolder, PluginListExternal.pluginClassNames);
		
		validatePluginNames();
	}

	/** Dispatches the onActivityResult callback to all loaded plugins. */
	//returns true if the event should be consumed
	public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data)
	{
		int i;
		// Plugins are asked in load order, and the first one to return true stops the walk.
		for (i = 0; i < plugins.size(); i++)
		{
			PluginCallbacks plugin = plugins.get(i);
			//return as soon as the activity result is consumed
			if(plugin.onActivityResult(requestCode, resultCode, data))
				return true;
		}
		return false;
	}

	/** Dispatches the onPreNativePause callback to all loaded plugins. */
	public void dispatchPreNativePause()
	{
		int i;
		for (i = 0; i < plugins.size(); i++)
		{
			PluginCallbacks plugin = plugins.get(i);
			plugin.onPreNativePause();
		}
	}
	
	/** Dispatches the onPostNativePause callback to all loaded plugins. */
	public void dispatchPostNativePause()
	{
		int i;
		for (i = 0; i < plugins.size(); i++)
		{
			PluginCallbacks plugin = plugins.get(i);
			plugin.onPostNativePause();
		}
	}

	/** Dispatches the onPreNativeResume callback to all loaded plugins. */
    public void dispatchPreNativeResume()
    {
        int i;
        for (i = 0; i < plugins.size(); i++)
        {
            PluginCallbacks plugin = plugins.get(i);
            plugin.onPreNativeResume();
        }
    }
    
    /** Dispatches the onPostNativeResume callback to all loaded plugins. */
    public void dispatchPostNativeResume()
    {
        int i;
        for (i = 0; i < plugins.size(); i++)
        {
            PluginCallbacks plugin = plugins.get(i);
            plugin.onPostNativeResume();
        }
    }
    

	/** Attempts to register the provided plugin to the list of plugins. */
	public void registerPlugin(PluginCallbacks plugin)
	{
		String name = plugin.getClass().getName();
		// Duplicates are matched by fully qualified class name, so at most one instance of each
		// class is registered.
		if (!pluginNames.contains(name))
		{
			plugins.add(plugin);
			pluginNames.add(name);
		}
	}
}
