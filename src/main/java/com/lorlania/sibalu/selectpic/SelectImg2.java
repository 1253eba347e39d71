package com.lorlania.sibalu.selectpic;

// The picker as started from EditTravel (MainAdapter2); same screen as SelectImg.
public class SelectImg2 extends SelectImg {
}
