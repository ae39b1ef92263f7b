/*
 * Builds the plugin list without file, audio-call and video-call entries. It walks the list that
 * DefaultExtensionModule gives for the conversation type once, removing each FilePlugin,
 * AudioPlugin or VideoPlugin through the iterator, and the remaining plugins keep their order.
 */
package com.bratanor.weike.im.extension;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class NoCallExtensionModule extends DefaultExtensionModule {


    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();
        while (iterator.hasNext()) {
            IPluginModule plugin = iterator.next();
            if (plugin instanceof FilePlugin) {
                iterator.remove();
            } else if (plugin instanceof AudioPlugin) {
                iterator.remove();
            } else if (plugin instanceof VideoPlugin) {
                iterator.remove();
            }

        }
        // This is the same list super returned, edited in place. If it held only those three
        // types, it comes back empty.
        return pluginModules;
    }
}
