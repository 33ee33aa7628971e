// Stand-in for the older Umeng social SDK's UMediaObject: a medium attached to a share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
