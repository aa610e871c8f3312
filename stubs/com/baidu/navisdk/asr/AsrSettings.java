// Stand-in for the navigation SDK's speech-recogniser settings (a device piece, served by no
// registry): the recogniser's interfaces name it; nothing here sets it.
package com.baidu.navisdk.asr;

public class AsrSettings {
}
