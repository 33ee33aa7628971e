/*
 * Builds a UserInfo by reading events until the query-user-tag2 end tag. On each item start tag it
 * reads seven profile attributes from that tag.
 */
package com.zaltetro.lib.xmpp.iq;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zaltetro.lib.ui.entity.UserInfo;
import com.zaltetro.xmpp.packet.Extension;
import com.zaltetro.xmpp.parser.ExtensionParser;

public class UserInfoParser implements ExtensionParser {

	@Override
	public Extension parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		UserInfo ele = new UserInfo();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.START_TAG) {
				// Each item overwrites all seven fields. With two item tags, the second one wins,
				// and any attribute missing from it sets that field back to null.
				if(parser.getName().equals("item")){
					
					ele.setNickname(parser.getAttributeValue("",
							"nickname"));
					ele.setSex(parser.getAttributeValue("",
							"sex"));
					ele.setLanguage(parser.getAttributeValue("",
							"language"));
					ele.setCity(parser.getAttributeValue("",
							"city"));
					ele.setProvince(parser.getAttributeValue("",
							"province"));
					ele.setCountry(parser.getAttributeValue("",
							"country"));
					ele.setOther(parser.getAttributeValue("",
							"other"));
					
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Only this closing tag ends the loop; an item end tag does not. If no item tag
				// appears, every field of the returned UserInfo is left unset.
				if (parser.getName().equals("query-user-tag2")) {
					done = true;
				}
			}
		}
		
		return ele;
	}

}
