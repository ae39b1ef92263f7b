// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: a module registered with
// RongExtensionManager that gives the input bar's plugins.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
