/* Stand-in for LanSoSdk's VideoEditor (vendor jar, no registry serves it): only the type that a progress
   listener is told about; no member of it is called. */
package com.lansosdk.videoeditor;

public class VideoEditor {
}
