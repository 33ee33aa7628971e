/*
 * Parses a robot join-chat element into a RobotJoinChat. It first reads the workgroupname and
 * welcometext attributes from the start tag the parser is on. It then reads events until the
 * robot-join-chat2 end tag, and turns each item start tag into a QuestionItem holding the item's
 * id and question.
 */
package com.zaltetro.lib.xmpp.iq;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zaltetro.lib.util.DebugLog;
import com.zaltetro.xmpp.packet.Extension;
import com.zaltetro.xmpp.parser.ExtensionParser;

public class RobotJoinChatParser implements ExtensionParser {

	@Override
	public Extension parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		DebugLog.debugLog(parser.toString());
		RobotJoinChat ele = new RobotJoinChat();

		// The attributes must be read before next() is called, because they belong to the start
		// tag the parser is on when it enters this method.
		ele.setWorkgroupName(parser.getAttributeValue(null, "workgroupname"));
		ele.setWelcomeText(parser.getAttributeValue(null, "welcometext"));

		ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {
				// An item at any depth is collected, and all other start tags are skipped. For
				// example, two item tags give a list of two entries in document order.
				if (parser.getName().equals("item")) {
					QuestionItem questionItem = new QuestionItem();
					questionItem.setId(parser.getAttributeValue("", "id"));

					questionItem
							.setQuestion(parser.getAttributeValue("", "question"));

					items.add(questionItem);

				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Only this closing tag ends the loop; end tags of nested elements, including
				// item, do not.
				if (parser.getName().equals("robot-join-chat2")) {
					done = true;
				}
			}
		}
		// The list is stored even when it is empty, which happens when no item tags were found.
		ele.setQuestionItems(items);

		return ele;
	}
}
