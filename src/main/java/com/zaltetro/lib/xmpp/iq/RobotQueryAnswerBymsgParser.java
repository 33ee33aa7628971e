/*
 * Parses a robot query-answer-by-message element into a RobotQueryAnswerBymsg. It reads the
 * workgroupname attribute from the start tag the parser is on, then reads events until the
 * robot-query-answer-bymsg2 end tag. Each item start tag met along the way becomes a QuestionItem
 * holding its id and question.
 */
package com.zaltetro.lib.xmpp.iq;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zaltetro.lib.util.DebugLog;
import com.zaltetro.xmpp.packet.Extension;
import com.zaltetro.xmpp.parser.ExtensionParser;

public class RobotQueryAnswerBymsgParser implements ExtensionParser {

	@Override
	public Extension parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		DebugLog.debugLog(parser.toString());
		RobotQueryAnswerBymsg ele = new RobotQueryAnswerBymsg();

		// This attribute is read before the loop calls next(), while the parser is still on the
		// opening tag.
		ele.setWorkgroupName(parser.getAttributeValue(null, "workgroupname"));

		ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {
				// An item at any depth is collected, and other start tags are ignored. Items keep
				// their document order in the list.
				if (parser.getName().equals("item")) {
					QuestionItem questionItem = new QuestionItem();
					questionItem.setId(parser.getAttributeValue("", "id"));

					questionItem
							.setQuestion(parser.getAttributeValue("", "question"));

					items.add(questionItem);

				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Only this closing tag ends parsing; end tags of the item children are skipped.
				if (parser.getName().equals("robot-query-answer-bymsg2")) {
					done = true;
				}
			}
		}
		// The list is stored even when no item tags were present, in which case it is empty.
		ele.setQuestionItems(items);

		return ele;
	}
}
