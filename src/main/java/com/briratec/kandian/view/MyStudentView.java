/*
 * Extends BaseView with a single callback that receives Student records together with an int
 * total.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.Student;

import java.util.List;

/**
 * 带会员数据展示接口类
 */
public interface MyStudentView extends BaseView{

    void onGetMyStu(List<Student> list,int total);
}
