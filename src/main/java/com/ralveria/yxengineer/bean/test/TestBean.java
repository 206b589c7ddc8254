package com.ralveria.yxengineer.bean.test;

/**
* 文件描述:   用于测试的bean
*/
public class TestBean{
}
