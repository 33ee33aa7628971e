// Stand-in for the older Umeng social SDK's QZoneShareContent: a share to QQ zone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
