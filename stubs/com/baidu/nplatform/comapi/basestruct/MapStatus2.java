// Stand-in for the map engine's status (renderer data, served by no registry): the zoom level.
package com.baidu.nplatform.comapi.basestruct;

public class MapStatus2 {
    public float level;
}
