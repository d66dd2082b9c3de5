/*
 * Contract for a channel list screen: observe the list as LiveData, and ask for a reload.
 */
package app.channels;

import androidx.lifecycle.LiveData;

import items.ChannelItem;

import java.util.List;

import app.service.Resource;

public interface ChannelsSource {
    public LiveData<Resource<List<ChannelItem<?>>>> getChannels();

    void refresh();
}
