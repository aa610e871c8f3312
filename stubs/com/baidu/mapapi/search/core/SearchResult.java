// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: the base
// of every search answer, saying whether something was found.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
