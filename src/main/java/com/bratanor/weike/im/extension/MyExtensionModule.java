/*
 * Supplies the chat input panel's plugins for a conversation type. It takes the default list from
 * DefaultExtensionModule and drops every FilePlugin, so the other plugins keep their order.
 */
package com.bratanor.weike.im.extension;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class MyExtensionModule extends DefaultExtensionModule {


    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();
        while (iterator.hasNext()) {
            IPluginModule plugin = iterator.next();
            if (plugin instanceof FilePlugin) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct list remove during iteration would raise.
                iterator.remove();
            }

        }
        return pluginModules;
    }
}
