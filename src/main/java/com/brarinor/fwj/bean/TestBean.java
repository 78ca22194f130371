package com.brarinor.fwj.bean;

public class TestBean {
}
