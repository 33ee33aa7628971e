/*
 * Parses a robot-query-answer element into a RobotQueryAnswer. It reads the workgroupname,
 * questionid and answertext attributes from the opening tag, then reads events until the matching
 * end tag. Each item start tag met in between becomes a QuestionItem holding its id and question.
 */
package com.zaltetro.lib.xmpp.iq;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zaltetro.lib.util.DebugLog;
import com.zaltetro.xmpp.packet.Extension;
import com.zaltetro.xmpp.parser.ExtensionParser;

public class RobotQueryAnswerParser implements ExtensionParser {

	@Override
	public Extension parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		DebugLog.debugLog(parser.toString());
		RobotQueryAnswer ele = new RobotQueryAnswer();

		// All three attributes must be read before the first next() call, while the parser is
		// still on the opening tag. A missing attribute is stored as null.
		ele.setWorkgroupName(parser.getAttributeValue(null, "workgroupname"));
		ele.setQuestionId(parser.getAttributeValue(null, "questionid"));
		ele.setAnswerText(parser.getAttributeValue(null, "answertext"));

		ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {
				// An item at any depth is collected, and other start tags are ignored. For
				// example, an answer element with three item tags gives a list of three question
				// items in document order.
				if (parser.getName().equals("item")) {
					QuestionItem questionItem = new QuestionItem();
					questionItem.setId(parser.getAttributeValue("", "id"));

					questionItem
							.setQuestion(parser.getAttributeValue("", "question"));

					items.add(questionItem);

				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Unlike the other robot parsers, this one stops at the robot-query-answer end tag
				// itself; end tags of the item children do not stop it.
				if (parser.getName().equals("robot-query-answer")) {
					done = true;
				}
			}
		}
		// The list is stored even when it is empty, which happens when the answer had no item
		// tags.
		ele.setQuestionItems(items);

		return ele;
	}
}
