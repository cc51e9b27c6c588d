package wrappers;

import app.attachment.video.FieldLabelProvider;

import client.ConfigClient;
import config.ClientConfig;

import android.content.Context;

public final class DataSourceWrapper extends FieldLabelProvider {
    public final String name;
    public final ConfigClient configClient;

    /**
     * The context goes to the superclass. Every instance builds its own ConfigClient from
     * clientConfig.
     */
    public DataSourceWrapper(ClientConfig clientConfig, Context context, String name) {
        super(context);
        this.name = name;
        this.configClient = new ConfigClient(clientConfig);
    }
}
