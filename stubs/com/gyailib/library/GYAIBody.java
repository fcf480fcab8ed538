// Stand-in for com.gyailib.library.GYAIBody (skeleton)
package com.gyailib.library;

public class GYAIBody {
}
