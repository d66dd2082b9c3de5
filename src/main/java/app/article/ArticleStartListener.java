/*
 * Handles the start of XML elements for three different parsers, chosen by the constructor through
 * kind. Kind 0 starts a fresh TextBlock in a TextBlock.Reader, kind 1 adds an AccountDevice built
 * from the element's attributes to a DeviceListResponse, and kind 2 stores the "response"
 * attribute in a map.
 */
package app.article;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import logging.Logger;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ArticleStartListener implements StartElementListener
{
	public final Object target;
	public final int kind;
	
	@Override
	public final void start(Attributes attributes)
	{
		switch (kind) {
		case 0:
			((TextBlock.Reader) target).block = new TextBlock();
			break;
		case 1:
		{
			Logger logger = DeviceListResponse.logger;
			((DeviceListResponse) target).devices.add(
					new AccountDevice(
							attributes.getValue("activation-number"),
							attributes.getValue("client-number"),
							attributes.getValue("client-name"),
							Integer.parseInt(attributes.getValue("last-active-at")),
							Integer.parseInt(attributes.getValue("created-at"))
					)
			);
			break;
		}
		// Reached only through the HashMap constructor (kind 2); each call overwrites the same map
		// key.
		default:
			((HashMap) target).put("external-service-response", attributes.getValue("response"));
			break;
		}
	}
	
	public ArticleStartListener (TextBlock.Reader reader)
	{
		this.kind = 0;

		this.target = reader;
	}

	public ArticleStartListener(DeviceListResponse target) {
		this.kind = 1;
		this.target = target;
	}

	public ArticleStartListener(HashMap target) {
		this.kind = 2;
		this.target = target;
	}
	
}
