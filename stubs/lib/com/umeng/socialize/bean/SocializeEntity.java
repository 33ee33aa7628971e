// Stand-in for the older Umeng social SDK's SocializeEntity: the share record handed to SnsPostListener (none here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
