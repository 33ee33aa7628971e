// Stand-in for the obfuscated Umeng push class com.umeng.message.b.w. The app names it only as the type argument
// of a request callback, whose result it reads with toString(), so it needs no members.
package com.umeng.message.b;

public class w {
}
