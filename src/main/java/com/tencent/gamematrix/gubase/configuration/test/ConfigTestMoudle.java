/*
 * Sample configuration document with three sections. Items map a key to one or more values, and
 * each value may name a mapping. Scopes each define one rule by type (hashId, version, userId or
 * channel) with its parameters. Mappings combine scope names under an "and" or "or" strategy.
 * Items such as "hashIdTest" and "test111" carry a single plain value and no values list, and the
 * "default" entry of "goPage" names no mapping.
 */
package com.tencent.gamematrix.gubase.configuration.test;

/**
 * The class only carries this fixture string; it has no methods and needs no instance.
 */
public class ConfigTestMoudle {

    public static String configJson = "{" +
            "  \"items\": [" +
            "    {" +
            "      \"key\": \"goPage\"," +
            "      \"des\": \"悬浮按钮跳转页面\"," +
            "      \"values\": [" +
            "        {" +
            "          \"value\": \"recommand\"," +
            "          \"des\": \"推荐游戏页\"," +
            "          \"mapping\": \"mapping111\"" +
            "        }," +
            "        {" +
            "          \"value\": \"search\"," +
            "          \"des\": \"搜索页面\"," +
            "          \"mapping\": \"mapping222\"" +
            "        }," +
            "        {" +
            "          \"value\": \"default\"," +
            "          \"des\": \"默认不跳\"" +
            "        }" +
            "      ]" +
            "    }," +
            "    {" +
            "      \"key\": \"versionTest\"," +
            "      \"des\": \"是否灰度\"," +
            "      \"values\": [" +
            "        {" +
            "          \"value\": \"12222\"," +
            "          \"mapping\": \"mapping333\"" +
            "        }" +
            "      ]" +
            "    }," +
            "    {" +
            "      \"key\": \"testuser\"," +
            "      \"des\": \"直接调用\"," +
            "      \"values\": [" +
            "        {" +
            "          \"value\": \"1234\"," +
            "          \"mapping\": \"mapping444\"" +
            "        }" +
            "      ]" +
            "    }," +
            "    {" +
            "      \"key\": \"hashIdTest\"," +
            "      \"des\": \"直接调用\"," +
            "      \"value\": \"2222\"" +
            "    }," +
            "    {" +
            "      \"key\": \"test111\"," +
            "      \"des\": \"直接调用\"," +
            "      \"value\": \"2222\"" +
            "    }" +
            "  ]," +
            "  \"scopes\": [" +
            "    {" +
            "      \"name\": \"scope111\"," +
            "      \"type\": \"hashId\"," +
            "      \"rule\": \"%\"," +
            "      \"divide\": 5," +
            "      \"moles\": [1]" +
            "    }," +
            "    {" +
            "      \"name\": \"scope222\"," +
            "      \"type\": \"hashId\"," +
            "      \"rule\": \"%\"," +
            "      \"divide\": 5," +
            "      \"moles\": [2,3]" +
            "    }," +
            "    {" +
            "      \"name\": \"scope333\"," +
            "      \"type\": \"version\"," +
            "      \"rule\": \"=\"," +
            "      \"values\":  [" +
            "        \"1.0.1\"," +
            "        \"1.0.2\"" +
            "      ]" +
            "    }," +
            "    {" +
            "      \"name\": \"scope444\"," +
            "      \"type\": \"version\"," +
            "      \"rule\": \"=\"," +
            "      \"values\":  [" +
            "        \"1.0.1.5\"," +
            "        \"1.0.2.2\"" +
            "      ]" +
            "    }," +
            "    {" +
            "      \"name\": \"scope555\"," +
            "      \"type\": \"userId\"," +
            "      \"values\": [" +
            "        \"1221\"," +
            "        \"23232\"" +
            "      ]" +
            "    }," +
            "    {" +
            "      \"name\": \"scope666\"," +
            "      \"type\": \"channel\"," +
            "      \"values\": [" +
            "        \"zjdx\"," +
            "        \"myapp\"" +
            "      ]" +
            "    }" +
            "  ]," +
            "  \"mappings\": [" +
            "    {" +
            "      \"name\": \"mapping111\"," +
            "      \"strategy\": \"and\"," +
            "      \"scope\": [\"scope111\"]" +
            "    }," +
            "    {" +
            "      \"name\": \"mapping222\"," +
            "      \"strategy\": \"and\"," +
            "      \"scope\": [\"scope222\"]" +
            "    }," +
            "    {" +
            "      \"name\": \"mapping333\"," +
            "      \"strategy\": \"or\"," +
            "      \"scope\": [\"scope444\"]" +
            "    }," +
            "    {" +
            "      \"name\": \"mapping444\"," +
            "      \"strategy\": \"and\"," +
            "      \"scope\": [\"scope555\",\"scope666\"]" +
            "    }" +
            "  ]" +
            "}";
}
