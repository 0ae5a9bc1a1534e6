/*
 * Callback for a fetched Metadata, with a separate call when there is none.
 */
package com.WelreZo.Model;

import com.WelreZo.Model.Api.Model.Metadata.Metadata;

public interface MetadataListener {
    public void onMetadataReady(Metadata metadata);
    public void onMetadataEmpty();
	
}
