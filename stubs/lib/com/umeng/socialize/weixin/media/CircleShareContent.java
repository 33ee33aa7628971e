// Stand-in for the older Umeng social SDK's CircleShareContent: a share to WeChat moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
